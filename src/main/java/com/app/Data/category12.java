/*
 * Holds one second-level category row read from the database and, once at construction, maps its
 * Favorite text to a drawable ID that getFavoriteImageID returns.
 */
package com.app.Data;

import com.app.speakenglishdaily.R;

public class category12 {

    public String Category1;
    public String Category2;
    public int Category2ID;
    public String Category2Name;
    public String Favorite;
    private int FavoriteImageID;

    public category12(String pCategory1, String pCategory2,int pCategory2ID, String pCat2Name,String pFavorite){

        Category1=pCategory1;
        Category2=pCategory2;
        Category2ID=pCategory2ID;
        Category2Name=pCat2Name;
        Favorite=pFavorite;
        // Only "1", in any case, counts as a favorite; "0" or other text gets the other icon, and
        // a null Favorite throws here.
        if (Favorite.equalsIgnoreCase("1")){
            FavoriteImageID= R.drawable.favorite;
        } else{
            FavoriteImageID=R.drawable.infavorite;
        }

    }

    public int getFavoriteImageID(){
        return FavoriteImageID;
    }

}
