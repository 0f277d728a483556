package com.downjoy;

/** Stand-in for the Downjoy SDK's error type (see Downjoy): the client only passes it through. */
public class DownjoyError {}
