/*
 * Names the suggestion cursor's columns and maps them to fixed positions: getColumnIndex returns
 * 0, 1 or 2 for _ID, TITLE and UID, in createEmptySearchCursor's order, and -1 for any other name.
 */
package com.callavex.piano.search;

import android.provider.BaseColumns;

public class SearchColumns implements BaseColumns {

	public static final String TITLE = "title";
    public static final String UID   = "uid";
	
    public static int getColumnIndex(String columnName) {
        switch (columnName) {
            case _ID:
                return 0;
            case TITLE:
                return 1;
            case UID:
                return 2;
            default:
                return -1;
        }
    }
}
