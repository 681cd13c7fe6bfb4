/*
 * Checks that XMLHandler, fed by a SAX reader, turns tutorials XML into category models in
 * document order. Each category keeps its own tutorials, and each tutorial's attributes become
 * fields.
 */
package com.solnotix.hairstyles.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XMLHandlerTest {

    @Test
    public void readsCategoriesInOrderWithTheirTutorials() throws Exception {
        XMLHandler handler = new XMLHandler();
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        // The sample covers a name with surrounding spaces, a tutorial without the new attribute,
        // and a category with no tutorials.
        reader.parse(new InputSource(new StringReader("<tutorials>"
                + "<category><name> first </name><online>false</online>"
                + "<tutorial tutorialnum=\"4\" images=\"6\" new=\"true\"/><tutorial tutorialnum=\"9\" images=\"2\"/></category>"
                + "<category><name>second</name><online>true</online></category></tutorials>")));

        ArrayList<CategoryModel> categories = handler.getCategoryList();
        assertEquals(2, categories.size());
        CategoryModel first = categories.get(0);
        // " first " comes back as "first", so whitespace around name text is trimmed.
        assertEquals("first", first.getNameOfCategory());
        assertFalse(first.isOnline());
        assertEquals(2, first.getTutorialModels().size());
        TutorialModel tutorial = first.getTutorialModels().get(0);
        // tutorialnum and images become the number and image count. new="true" sets isNewT, and a
        // missing new attribute reads as false.
        assertEquals(4, tutorial.getTutorialNumber());
        assertEquals(6, tutorial.getTutorialImagesCount());
        assertTrue(tutorial.isNewT());
        assertFalse(first.getTutorialModels().get(1).isNewT());
        assertEquals("second", categories.get(1).getNameOfCategory());
        assertTrue(categories.get(1).isOnline());
        // A category with no tutorial elements gets an empty list, not null.
        assertTrue(categories.get(1).getTutorialModels().isEmpty());
    }
}
