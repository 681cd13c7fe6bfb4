/*
 * SAX handler that builds the category list. A tutorials element starts the list and each category
 * element starts a CategoryModel. Each tutorial element is built from its attributes and appended
 * at once to the current category. Text is gathered between tags and applied on close to the
 * category's online flag or name, and the category joins the list at its closing tag.
 */
package com.solnotix.hairstyles.model;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler {
    /**
     * Text is collected only while this is set. endElement clears it, so text between a closing
     * tag and the next opening tag is dropped.
     */
    boolean currentElement = false;
    String currentValue = "";
    public ArrayList<CategoryModel> getCategoryList() {
        return categoryModels;
    }

    ArrayList<CategoryModel> categoryModels;
    CategoryModel categoryModel;
    TutorialModel tutorialModel;

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        currentElement = true;
        if (qName.equals("tutorials"))
            categoryModels = new ArrayList<>();
        else if (qName.equals("category"))
            categoryModel = new CategoryModel();
        else if (qName.equals("tutorial")) {
            tutorialModel = new TutorialModel();
            tutorialModel.setTutorialNumber(Integer.parseInt(attributes.getValue("tutorialnum")));
            tutorialModel.setNewT(Boolean.parseBoolean(attributes.getValue("new")));
            // A missing tutorialnum or images attribute makes parseInt throw
            // NumberFormatException.
            tutorialModel.setTutorialImagesCount(Integer.parseInt(attributes.getValue("images")));
            categoryModel.addTutorial(tutorialModel);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        currentElement = false;

        if(qName.equalsIgnoreCase("online"))
            categoryModel.setOnline(Boolean.parseBoolean(currentValue.trim()));
        else if(qName.equalsIgnoreCase("name"))
            categoryModel.setNameOfCategory(currentValue.trim());
        else if(qName.equalsIgnoreCase("category"))
            categoryModels.add(categoryModel);

        // Reset after every closing tag, so each element's value starts empty.
        currentValue = "";
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        if(currentElement){
            // SAX may deliver one text node in several calls, so chunks are appended rather than
            // assigned.
            currentValue = currentValue + new String(ch, start, length);
        }

    }
}
