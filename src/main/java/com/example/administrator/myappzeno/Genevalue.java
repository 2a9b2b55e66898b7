package com.example.administrator.myappzeno;

import org.xml.sax.InputSource;

import java.io.StringReader;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

public class Genevalue {
    /**
     * Turns "name*value" into the form body "name=value", the value URL-encoded.
     */
    public static String Generic_Post(String nameValue) throws Exception {
        int star = nameValue.indexOf("*");
        return nameValue.substring(0, star) + "=" + URLEncoder.encode(nameValue.substring(star + 1), "UTF-8");
    }
    /**
     * The text of the XML answer's root element.
     */
    public String getxmlcontent(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement().getTextContent();
    }
}
