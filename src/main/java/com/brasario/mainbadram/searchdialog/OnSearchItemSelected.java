/*
 * Callback that receives the position and item chosen in a search list.
 */
package com.brasario.mainbadram.searchdialog;

public interface OnSearchItemSelected {
    void onClick(int position, SearchListItem item);
}
