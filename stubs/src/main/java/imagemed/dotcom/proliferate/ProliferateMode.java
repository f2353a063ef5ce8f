// Stand-in for the PACS host (not part of this module): how a changed user file is passed on to the other nodes of the dotcom tree.
package imagemed.dotcom.proliferate;

public enum ProliferateMode
{
    DELETE
}
