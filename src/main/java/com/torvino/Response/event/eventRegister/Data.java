package com.torvino.Response.event.eventRegister;

/**
 * A Value object class for event response
 */
public class Data {

}
