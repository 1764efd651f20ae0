package com.lanrato.h5gamessdk.model;

import java.util.LinkedList;

/**
 * Back stack of the login screens. push adds on top, pop removes the top and getFirst reads the
 * top, as LinkedList does for its head.
 */
public class SDKStack<T> extends LinkedList<T> {
}
