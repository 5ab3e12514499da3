package com.tellato.readingbook.entry.config;

/** A women's category of the configuration; nothing reads its members. */
public class Category_woman {
}
