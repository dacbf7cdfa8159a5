package com.selrobex.riderapp.models.serialized;

/**
 * The distance part of a closest-city answer. No caller reads a field of it.
 */
public class ClosestCityDistance {
}
