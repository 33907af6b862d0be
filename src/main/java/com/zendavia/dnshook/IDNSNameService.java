/*
 * Common lookup contract that resolves a node into a list of records.
 */
package com.zendavia.dnshook;

import com.zendavia.dnshook.dao.NSInfoNode;

import java.util.ArrayList;

public interface IDNSNameService {
    public ArrayList<NSInfoNode> getAllByName(NSInfoNode node);
}
