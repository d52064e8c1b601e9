/*
 * Stand-in for the ZBar scanner's decoded result: the text of one scanned code.
 */
package me.dm7.barcodescanner.zbar;

public class Result {
    private String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
