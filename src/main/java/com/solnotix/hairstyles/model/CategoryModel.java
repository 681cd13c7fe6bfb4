/*
 * Holds one category parsed from XML. Its name doubles as a string-resource key for the page
 * title, alongside a flag for whether its images load online and its tutorials in document order.
 */
package com.solnotix.hairstyles.model;

import java.util.ArrayList;

public class CategoryModel {
    private String nameOfCategory;
    private boolean online;
    private ArrayList<TutorialModel> tutorialModels;

    /**
     * Starts with an empty list, so addTutorial works before any setter is called.
     */
    public CategoryModel(){
        tutorialModels = new ArrayList<>();
    }

    public String getNameOfCategory() {
        return nameOfCategory;
    }

    public void setNameOfCategory(String nameOfCategory) {
        this.nameOfCategory = nameOfCategory;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public ArrayList<TutorialModel> getTutorialModels() {
        return tutorialModels;
    }

    public void setTutorialModels(ArrayList<TutorialModel> tutorialModels) {
        this.tutorialModels = tutorialModels;
    }

    public void addTutorial(TutorialModel tutorial){
        this.tutorialModels.add(tutorial);
    }
}
