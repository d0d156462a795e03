/*
 * Mutable holder for one set of door measurements, all stored as Strings. Each field starts as an
 * empty string, so getters return "" rather than null until a setter runs, unless that setter is
 * given null. The fields have package-private access, so other classes in com.zenvetra.api.entity
 * can bypass the accessors, and the class does not implement Serializable, unlike several sibling
 * entities.
 */
package com.zenvetra.api.entity;

/*
    测量
 */
public class MeasureBean {
    /**
     * Values such as door_thickness and door_width are plain text, so callers must parse them
     * before comparing sizes.
     */
    String door_num = "";      //门号
    String door_thickness = "";//门厚度
    String door_height = "";   //门高
    String door_width = "";    //门宽
    String door_lintel = "";   // 门上梁
    String left_door = "";     //左门线
    String right_door = "";    //右门线
    String open_to = "";       //开到

    public String getDoor_num() {
        return door_num;
    }

    public void setDoor_num(String door_num) {
        this.door_num = door_num;
    }

    public String getDoor_thickness() {
        return door_thickness;
    }

    public void setDoor_thickness(String door_thickness) {
        this.door_thickness = door_thickness;
    }

    public String getDoor_height() {
        return door_height;
    }

    public void setDoor_height(String door_height) {
        this.door_height = door_height;
    }

    public String getDoor_width() {
        return door_width;
    }

    public void setDoor_width(String door_width) {
        this.door_width = door_width;
    }

    public String getDoor_lintel() {
        return door_lintel;
    }

    public void setDoor_lintel(String door_lintel) {
        this.door_lintel = door_lintel;
    }

    public String getLeft_door() {
        return left_door;
    }

    public void setLeft_door(String left_door) {
        this.left_door = left_door;
    }

    public String getRight_door() {
        return right_door;
    }

    public void setRight_door(String right_door) {
        this.right_door = right_door;
    }

    public String getOpen_to() {
        return open_to;
    }

    public void setOpen_to(String open_to) {
        this.open_to = open_to;
    }
}
