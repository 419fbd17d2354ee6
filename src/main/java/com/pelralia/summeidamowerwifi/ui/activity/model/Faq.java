/*
 * Holds one FAQ entry as public fields: a tag, a question and its answer.
 */
package com.pelralia.summeidamowerwifi.ui.activity.model;

public class Faq {

    public int tag;
    public String question;
    public String answer;

    /**
     * Takes answer before question, so swapped arguments would silently mislabel them.
     */
    public Faq(int tag,String answer, String question) {
        this.tag=tag;
        this.answer = answer;
        this.question = question;
    }


}
