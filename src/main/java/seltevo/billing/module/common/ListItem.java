/*
 * Holds a display text, a selected flag and a map of extra attributes for one entry of a list; the
 * flag can be set or flipped in place, and attributes are added through a chained setter.
 */
package seltevo.billing.module.common;

import java.util.Hashtable;

/**
 * Пункт списка.
 */
public class ListItem 
{
    /**
     * Текст в списке
     */
    private String txt = null;
    
    /**
     * Стоит ли он в списке
     */
    private boolean selected = false;
    
    /**
     * Различные дополнительные аттрибуты
     */
    private Hashtable<String, Object> attr = new Hashtable<String, Object>();
    
    
    public ListItem() 
    {
        this("");
    }
    
    public ListItem(String txt) 
    {
        this(txt, false);
    }
    
    public ListItem(String txt, boolean selected) 
    {
        this.txt = txt;
        this.selected = selected;
    }
    
    public ListItem setAttribute(String key, Object obj) 
    {
        // Null keys and values are skipped silently because a Hashtable rejects both; returning
        // this lets calls chain, as in item.setAttribute("a", x).setAttribute("b", y).
        if (key != null && obj != null) attr.put(key, obj);
        return this;
    }
    
    public Object getAttribute(String key) 
    {
        // A null key returns null rather than reaching Hashtable.get, which would throw.
        return (key == null) ? null : attr.get(key);
    }
    
    public void setText(String txt) 
    {
        this.txt = txt;
    }
    
    public String getText()
    {
        return txt;
    }
    
    public String getListItemInfo() 
    {
        StringBuffer buf = new StringBuffer();
        buf.append("title =");
        buf.append(getText());
        buf.append("; attribute = [");
        // Entries follow the Hashtable's own iteration order, so attribute order in the text is
        // not fixed; an item "X" with one attribute k=1 gives "title =X; attribute = [k = 1; ]".
        for (String key : attr.keySet()) {
            buf.append(key);
            buf.append(" = ");
            buf.append(attr.get(key));
            buf.append("; ");
        }
        buf.append("]");
        
        return buf.toString();
    }
    
    @Override
    public String toString() 
    {
        return getText();
    }
    
    public void setSelected(boolean selected) 
    {
        this.selected = selected;
    }
    
    public void invertSelected() 
    {
        this.selected = !(this.selected);
    }
    
    public boolean isSelected() 
    {
        return selected;
    }
}
