package com.selrobex.riderapp.networking.model;

/**
 * The checksum the server gives for a payload, both under a "/checksum" path and in the payload's
 * own data.
 */
public class ChecksumModel {

    private String checksum;

    public String getChecksum() {
        return checksum;
    }
}
