/*
 * Wraps a single public string, parse_id, with no behavior of its own.
 */
package com.nortatra.foretee.Beacon.model;

public class CreateJson_Send_id {

    public String parse_id;
}
