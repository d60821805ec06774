/*
 * Binds the shared panel base to ClientContext, so this client's forms find that context through
 * getContext.
 */
package ru.seltevo.bgbilling.client.common;

import java.awt.LayoutManager;

import ru.seltevo.common.client.AbstractBGUPanel;

public class BGUPanel extends AbstractBGUPanel<ClientContext, BGUPanel> {

    public BGUPanel(LayoutManager layout) {
        super(layout);
    }
}
