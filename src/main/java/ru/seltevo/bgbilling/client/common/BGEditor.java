package ru.seltevo.bgbilling.client.common;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * The editor area: it shows the form that edits, and fires the bound property "edit" when a form
 * starts (false to true) and ends (true to false) editing.
 */
public class BGEditor extends JPanel {

    public BGEditor() {
        super(new CardLayout());
    }

    public void addForm(BGUPanel form) {
        add(form, form.getClass().getName());
    }

    public void setEdit(BGUPanel form, boolean edit) {
        if (edit) {
            ((CardLayout) getLayout()).show(this, form.getClass().getName());
        }
        setVisible(edit);
        firePropertyChange("edit", !edit, edit);
    }
}
