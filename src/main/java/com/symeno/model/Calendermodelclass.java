package com.symeno.model;

/**
 * An entry of the NCERT solution calendar; its caller keeps a list of this type and reads nothing
 * from it.
 */
public class Calendermodelclass {
}
