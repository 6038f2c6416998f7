// Replaces the maker's HTTP library base entity (cn.zenteria.mobile.library.http), not served by any registry.
package cn.zenteria.mobile.library.http.entity;

import java.io.Serializable;

public class Entity implements Serializable {

    private static final long serialVersionUID = 1L;
}
