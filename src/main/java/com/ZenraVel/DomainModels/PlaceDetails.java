/*
 * Serializable wrapper around one list of IndividualPlaceDetails. The setter stores that exact
 * list reference and the getter hands it back. Java serialization of a wrapper succeeds only if
 * the list's elements are serializable too.
 */
package com.ZenraVel.DomainModels;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaceDetails implements Serializable {

    public ArrayList<IndividualPlaceDetails> individualPlaceDetailses;

    public ArrayList<IndividualPlaceDetails> getIndividualPlaceDetailses() {
        return individualPlaceDetailses;
    }

    public void setIndividualPlaceDetailses(ArrayList<IndividualPlaceDetails> individualPlaceDetailses) {
        this.individualPlaceDetailses = individualPlaceDetailses;
    }
}
