package com.sytevo.children.util;

/** A position; ConstantValue only names it as a type. */
public class KMLatLng {
}
