package com.jaldevo.didirepaircar.permission;

    /**
     * Possible results of a permission check.
     */
    enum Permissions {
        GRANTED,
        DENIED,
        NOT_FOUND
    }
