/*
 * Holds one card as plain fields set through setters, with no checks on their values. TabuActivity
 * shows word and tabu1 to tabu5 in that order.
 */
package objects;

/**
 * One card of the game: the word to explain and the five taboo words that may not be said.
 */
public class TabuWord {

    /**
     * Each field stays null until its setter runs; GameTest builds cards with only word, tabu1 and
     * tabu5 set.
     */
    private String word, tabu1, tabu2, tabu3, tabu4, tabu5;
    private int difficulty, extraCard;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTabu1() {
        return tabu1;
    }

    public void setTabu1(String tabu1) {
        this.tabu1 = tabu1;
    }

    public String getTabu2() {
        return tabu2;
    }

    public void setTabu2(String tabu2) {
        this.tabu2 = tabu2;
    }

    public String getTabu3() {
        return tabu3;
    }

    public void setTabu3(String tabu3) {
        this.tabu3 = tabu3;
    }

    public String getTabu4() {
        return tabu4;
    }

    public void setTabu4(String tabu4) {
        this.tabu4 = tabu4;
    }

    public String getTabu5() {
        return tabu5;
    }

    public void setTabu5(String tabu5) {
        this.tabu5 = tabu5;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setExtraCard(int extraCard) {
        this.extraCard = extraCard;
    }
}
