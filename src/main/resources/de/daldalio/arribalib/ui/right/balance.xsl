<?xml version="1.0" encoding="UTF-8"?>
<!-- Print stage after a module's text stage (MQU): an i:balance, which the module's IPF writes
	when the print's balance box is ticked, becomes the heading "Abwägung" and a paragraph of its
	text; the rest of the IPF document is copied as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:i="http://daldalio.de/ns/arriba/ipf">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="i:balance">
		<i:heading>Abwägung</i:heading>
		<i:para><xsl:apply-templates/></i:para>
	</xsl:template>
</xsl:stylesheet>
