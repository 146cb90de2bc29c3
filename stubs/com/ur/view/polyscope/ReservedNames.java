// Stand-in for PolyScope's ReservedNames: keywords with a meaning of their own.
package com.ur.view.polyscope;

public enum ReservedNames {
    /** A message holding this word is kept out of the log. */
    INKOGNITO("INKOGNITO");

    private final String keyword;

    ReservedNames(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
