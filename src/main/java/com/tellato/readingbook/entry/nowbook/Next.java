package com.tellato.readingbook.entry.nowbook;

/** The next chapter; nothing reads its members. */
public class Next {
}
