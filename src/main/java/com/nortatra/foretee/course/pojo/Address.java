package com.nortatra.foretee.course.pojo;

/**
 * A company's address as RequestCompany reads it: the same data as a store's address.
 */
public class Address extends com.nortatra.foretee.shops.pojo.Address {
}
