/*
 * Declares chainable setters for a history header: a numeric varargs id and a date string.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.history;

public interface AiDiscoverHistoryHeaderModelBuilder {
    AiDiscoverHistoryHeaderModelBuilder id(Number... ids);

    AiDiscoverHistoryHeaderModelBuilder date(String date);
}
