package com.pelralia.summeidamowerwifi.model;

/***
 * Abstract Model
 */
public abstract class AbstractModel {

}
