<?xml version="1.0" encoding="UTF-8"?>
<!-- Text stage shared by all modules' ipf-<module>-text.xsl (they import it): copies the IPF
	document and replaces each i:text by its text. Importing stylesheets add one template per key
	of their own (match="i:text[@key='title']"); a key nobody knows shows as !key!. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:i="http://daldalio.de/ns/arriba/ipf">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="i:text">!<xsl:value-of select="@key"/>!</xsl:template>
	<xsl:template match="i:text[@key='patient']">Für:</xsl:template>
	<xsl:template match="i:text[@key='messages']">Hinweise</xsl:template>
	<xsl:template match="i:text[@key='comments']">Anmerkungen</xsl:template>
	<xsl:template match="i:text[@key='yes']">ja</xsl:template>
	<xsl:template match="i:text[@key='ofHundred']"> von 100 Menschen</xsl:template>
	<xsl:template match="i:text[@key='gender.MALE']">männlich</xsl:template>
	<xsl:template match="i:text[@key='gender.FEMALE']">weiblich</xsl:template>
</xsl:stylesheet>
