package com.brasario.mainbadram.searchdialog;

/** One entry of a SearchableDialog: its id and the title that is shown and searched. */
public class SearchListItem {
    final int id;
    final String title;

    public SearchListItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
