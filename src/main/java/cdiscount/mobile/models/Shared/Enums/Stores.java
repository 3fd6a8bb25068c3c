/*
 * Fixed set of store constants, each declared with an integer argument that is passed to the
 * constructor.
 */
package cdiscount.mobile.models.Shared.Enums;

public enum Stores {
    JeuxJouets(13),
    JVDVD(76650),
    Informatique(6),
    TVMP3HiFi(5),
    Telephonie(22),
    PhotoCamescope(8),
    AutoMoto(19),
    ElectroMenager(7),
    MaisonDeco(12),
    JardinBrico(395),
    VetementChaussures(9),
    Bebe(330),
    BagagesBijouterie(18931),
    Sport(14),
    VinsAlcools(18),
    Supermarche(56124);

    Stores(int value) {

    }
}
