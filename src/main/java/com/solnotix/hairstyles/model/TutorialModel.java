/*
 * One tutorial entry: its number, which names its image folder, its count of page images, and
 * whether it is marked new.
 */
package com.solnotix.hairstyles.model;

public class TutorialModel{
    private int tutorialNumber;
    private int tutorialImagesCount;
    /**
     * Defaults to true, but the XML parser always overwrites it from the new attribute.
     */
    private boolean newT = true;

    public int getTutorialNumber() {
        return tutorialNumber;
    }

    public void setTutorialNumber(int tutorialNumber) {
        this.tutorialNumber = tutorialNumber;
    }

    public int getTutorialImagesCount() {
        return tutorialImagesCount;
    }

    public void setTutorialImagesCount(int tutorialImagesCount) {
        this.tutorialImagesCount = tutorialImagesCount;
    }

    public boolean isNewT() {
        return newT;
    }

    public void setNewT(boolean newT) {
        this.newT = newT;
    }
}
