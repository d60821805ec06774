package ru.seltevo.bgbilling.client.util;

import org.w3c.dom.Document;

public class ClientUtils {

    /**
     * True when the reply's root element has status="ok"; otherwise the reply's message goes to
     * stderr. No reply at all is not ok.
     */
    public static boolean checkStatus(Document doc) {
        if (doc == null) {
            return false;
        }
        if ("ok".equals(doc.getDocumentElement().getAttribute("status"))) {
            return true;
        }
        System.err.println(doc.getDocumentElement().getAttribute("message"));
        return false;
    }
}
