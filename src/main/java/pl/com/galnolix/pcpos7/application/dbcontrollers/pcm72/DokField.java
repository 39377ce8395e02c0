package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.DataType4;

/**
 * One KasPar parameter to write: its name, value and value type, and whether an extra amount is
 * added to the value before it is stored.
 */
class DokField {
    final String name;
    final Object value;
    final DataType4 type;
    final boolean flag;

    DokField(String name, Object value, DataType4 type, boolean flag) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.flag = flag;
    }
}
