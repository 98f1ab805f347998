/* Stand-in for BoomMenu (not served here): see BoomMenuButton. */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    /**
     * Only HAM_4 of the library's many piece places.
     */
    HAM_4(4);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
