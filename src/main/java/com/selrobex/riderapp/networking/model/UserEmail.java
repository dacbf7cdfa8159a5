/*
 * Plain data holder for one user email address with its id, type and verified flag.
 */
package com.selrobex.riderapp.networking.model;

public class UserEmail {
    public String email;
    public int id;
    public String type;
    public boolean verified;
}
