package com.ZenraVel.DomainModels;

import java.io.Serializable;

/**
 * An entry of PlaceDetails; Serializable so PlaceDetails can be written.
 */
public class IndividualPlaceDetails implements Serializable {
}
