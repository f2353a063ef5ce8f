// Stand-in for the PACS host (not part of this module): a field manager over the PACS's own tables (Dcfields/Dctypes catalogue).
package com.calretro.pacs.common.interfaces.table;

public interface IMFieldManager extends FieldManager
{
}
