package com.zenvetia.calligraphy.base

/** Marks an entity whose names must survive shrinking: it is read from and written to JSON. */
interface IKeepEntity
