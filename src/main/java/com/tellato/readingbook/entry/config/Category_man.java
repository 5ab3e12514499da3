package com.tellato.readingbook.entry.config;

/** A men's category of the configuration; nothing reads its members. */
public class Category_man {
}
