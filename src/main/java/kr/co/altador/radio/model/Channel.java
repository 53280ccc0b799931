/*
 * Holds a channel's code and name, filled through setters; toString prints both quoted, and a null
 * field prints as 'null'.
 */
package kr.co.altador.radio.model;

public class Channel {
    private String code;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Channel{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
