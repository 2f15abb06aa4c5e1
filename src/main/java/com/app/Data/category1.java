package com.app.Data;

/**
 * Row of the top-level Categories table.
 */
public class category1 {

    /**
     * Not passed on when a row is tapped; only CatName is.
     */
    public int CatID;
    /**
     * Used by Activity_Main both as the Category2 key and as the next screen's title.
     */
    public String CatName;

    public category1(int pCatID, String pCatName){

        CatID=pCatID;
        CatName=pCatName;
    }

}
