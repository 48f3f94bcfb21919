/*
 * A final class with no fields or methods.
 */
package com.torrodor.integration;

public final class EmptyResources {}
