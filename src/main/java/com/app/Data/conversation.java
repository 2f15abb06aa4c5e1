package com.app.Data;

/**
 * One line of a list: a phrase, a word or a conversation line, with the URL of its audio.
 */
public class conversation {

    public String Category1;
    public String Category2;
    public int ID;
    public String Content;
    /**
     * The downloaded copy is named after the part of this URL after its last '/'.
     */
    public String AudioURL;

    public conversation(String pCategory1, String pCategory2, int pID, String pContent, String pAudioURL){

        Category1=pCategory1;
        Category2=pCategory2;
        ID=pID;
        Content=pContent;
        AudioURL=pAudioURL;
    }

}
