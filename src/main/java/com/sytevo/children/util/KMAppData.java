package com.sytevo.children.util;

/** An app-usage record; ConstantValue only names it as a type. */
public class KMAppData {
}
