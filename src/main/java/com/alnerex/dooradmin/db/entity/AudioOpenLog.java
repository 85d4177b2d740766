/*
 * An ObjectBox entity that stores nothing but its id.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AudioOpenLog {
    @Id
    long id;
}
