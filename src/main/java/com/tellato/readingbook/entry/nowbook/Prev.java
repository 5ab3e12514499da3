package com.tellato.readingbook.entry.nowbook;

/** The previous chapter; nothing reads its members. */
public class Prev {
}
