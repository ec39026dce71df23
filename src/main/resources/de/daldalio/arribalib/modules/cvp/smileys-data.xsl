<?xml version="1.0" encoding="UTF-8"?>
<!-- Smiley data of the CVP module: turns the model result into <smileys> with a <group> of 100
     people without and one with treatment; @affected is the number who fall ill in 10 years,
     @saved the number the treatment spares. Missing values and other messages follow. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib" exclude-result-prefixes="al">

	<xsl:template match="/al:result">
		<xsl:variable name="nonTreated" select="round(al:risks/al:nonTreated * 100)"/>
		<xsl:variable name="treated" select="round(al:risks/al:treated * 100)"/>
		<smileys>
			<xsl:if test="not(al:messages/al:missing)">
				<group name="nonTreated" affected="{$nonTreated}" saved="0"/>
				<group name="treated" affected="{$treated}" saved="{$nonTreated - $treated}"/>
			</xsl:if>
			<xsl:apply-templates select="al:messages/*[not(self::al:printMissing)]"/>
		</smileys>
	</xsl:template>

	<xsl:template match="al:missing" priority="1">
		<missing><xsl:value-of select="."/></missing>
	</xsl:template>

	<xsl:template match="al:messages/*">
		<message><xsl:value-of select="."/></message>
	</xsl:template>

</xsl:stylesheet>
