/*
 * Lets a view report its filters and sort direction and be told of language changes.
 */
package com.drariria.ffrkwiki;

import com.drariria.ffrkwiki.util.Lang;

import java.util.List;

public interface IFilterView<T> {

    List<T> getFilters();

    boolean isSortOrderAsc();

    void onLanguageChanged(Lang language);

}
