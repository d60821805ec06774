package ru.seltevo.common.client;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A client panel with named actions. jbInit and initActions run once, when the panel is first
 * added to a displayable container, so a subclass's fields are set by then. A panel without a
 * context of its own uses the one of the panel it lies in.
 *
 * @param <C> the client context
 * @param <P> the panel type of the client
 */
public abstract class AbstractBGUPanel<C extends AbstractBGUPanel.Context, P> extends JPanel {

    /**
     * What a panel needs of its context.
     */
    public interface Context {
        void processException(Throwable e);
    }

    private final Map<String, DefaultAction> actions = new HashMap<>();
    private C context;
    private boolean initialized;

    public AbstractBGUPanel() {
    }

    public AbstractBGUPanel(LayoutManager layout) {
        super(layout);
    }

    protected void jbInit() {
    }

    protected void initActions() {
    }

    @Override
    public void addNotify() {
        if (!initialized) {
            initialized = true;
            jbInit();
            initActions();
        }
        super.addNotify();
    }

    public void setContext(C context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public C getContext() {
        if (context == null) {
            AbstractBGUPanel<C, P> parent = (AbstractBGUPanel<C, P>) SwingUtilities.getAncestorOfClass(AbstractBGUPanel.class, this);
            return parent == null ? null : parent.getContext();
        }
        return context;
    }

    public void performAction(String id) {
        actions.get(id).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, id));
    }

    /**
     * An action that registers itself with its panel under id. What it throws goes to the
     * context.
     */
    public abstract class DefaultAction extends AbstractAction {

        public DefaultAction(String id, String title) {
            super(title);
            actions.put(id, this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                actionPerformedImpl(e);
            } catch (Exception ex) {
                getContext().processException(ex);
            }
        }

        public abstract void actionPerformedImpl(ActionEvent e) throws Exception;
    }
}
